// { "framework": "Vue" }
new Vue({
  el: '#root',
  render: function (h) {
    return h('div', [h('text', 'IAS')])
  }
})
